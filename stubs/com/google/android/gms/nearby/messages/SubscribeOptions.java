// Stand-in for Google Play services' Nearby SubscribeOptions.
package com.google.android.gms.nearby.messages;

public class SubscribeOptions
{
    Strategy strategy = Strategy.DEFAULT;
    SubscribeCallback callback;

    public static class Builder
    {
        private final SubscribeOptions options = new SubscribeOptions();

        public Builder setStrategy(Strategy strategy)
        {
            options.strategy = strategy;
            return this;
        }

        public Builder setCallback(SubscribeCallback callback)
        {
            options.callback = callback;
            return this;
        }

        /**
         * Returns one shared object, where Play services builds a new one.
         */
        public SubscribeOptions build()
        {
            return options;
        }
    }
}
