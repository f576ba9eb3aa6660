// Stand-in for Google Play services' Nearby Strategy: how long a publication or a subscription lives.
package com.google.android.gms.nearby.messages;

public class Strategy
{
    public static final Strategy DEFAULT = new Builder().build();

    final int ttlSeconds;

    private Strategy(int ttlSeconds)
    {
        this.ttlSeconds = ttlSeconds;
    }

    public static class Builder
    {
        private int ttlSeconds = 300;

        public Builder setTtlSeconds(int ttlSeconds)
        {
            this.ttlSeconds = ttlSeconds;
            return this;
        }

        public Strategy build()
        {
            return new Strategy(ttlSeconds);
        }
    }
}
