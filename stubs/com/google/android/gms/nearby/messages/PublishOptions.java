// Stand-in for Google Play services' Nearby PublishOptions.
package com.google.android.gms.nearby.messages;

public class PublishOptions
{
    Strategy strategy = Strategy.DEFAULT;
    PublishCallback callback;

    public static class Builder
    {
        private final PublishOptions options = new PublishOptions();

        public Builder setStrategy(Strategy strategy)
        {
            options.strategy = strategy;
            return this;
        }

        public Builder setCallback(PublishCallback callback)
        {
            options.callback = callback;
            return this;
        }

        /**
         * Returns one shared object, where Play services builds a new one.
         */
        public PublishOptions build()
        {
            return options;
        }
    }
}
