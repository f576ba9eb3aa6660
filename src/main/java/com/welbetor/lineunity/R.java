package com.welbetor.lineunity;

public final class R
{
    private R()
    {
    }

    public static final class style 
    {

        private style() {}

        public static final int LineSdk_AuthActivityAnimationStyle = 2131493031;
        public static final int LineSdk_AuthenticationActivity = 2131493032;

    }

    public static final class layout {

        private layout() {}

        public static final int linesdk_activity_lineauthentication = 2131296290;

    }

}
