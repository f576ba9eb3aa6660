// Stand-in for Google Play services' Nearby SubscribeOptions.
package com.google.android.gms.nearby.messages;

public class SubscribeOptions
{
    final Strategy strategy;
    final SubscribeCallback callback;

    private SubscribeOptions(Strategy strategy, SubscribeCallback callback)
    {
        this.strategy = strategy;
        this.callback = callback;
    }

    public static class Builder
    {
        private Strategy strategy = Strategy.DEFAULT;
        private SubscribeCallback callback;

        public Builder setStrategy(Strategy strategy)
        {
            this.strategy = strategy;
            return this;
        }

        public Builder setCallback(SubscribeCallback callback)
        {
            this.callback = callback;
            return this;
        }

        public SubscribeOptions build()
        {
            return new SubscribeOptions(strategy, callback);
        }
    }
}
