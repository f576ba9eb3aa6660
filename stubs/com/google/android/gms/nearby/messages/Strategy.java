// Stand-in for Google Play services' Nearby Strategy: how long a publication or a subscription lives.
package com.google.android.gms.nearby.messages;

public class Strategy
{
    public static final Strategy DEFAULT = new Builder().build();

    int ttlSeconds = 300;

    public static class Builder
    {
        private final Strategy strategy = new Strategy();

        public Builder setTtlSeconds(int ttlSeconds)
        {
            strategy.ttlSeconds = ttlSeconds;
            return this;
        }

        public Strategy build()
        {
            return strategy;
        }
    }
}
