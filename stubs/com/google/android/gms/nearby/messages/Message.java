// Stand-in for Google Play services' Nearby Message: bytes to share with devices nearby.
package com.google.android.gms.nearby.messages;

public class Message
{
    private final byte[] content;

    public Message(byte[] content)
    {
        this.content = content;
    }

    public byte[] getContent()
    {
        return content;
    }
}
