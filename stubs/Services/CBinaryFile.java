// Stand-in for the game engine's reader of an object's data: the engine is not rebuilt here.
// Little-endian, as the engine writes it.
package Services;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class CBinaryFile
{
    private final ByteBuffer data;

    public CBinaryFile(byte[] bytes)
    {
        data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void skipBytes(int n)
    {
        data.position(data.position() + n);
    }

    public int readInt()
    {
        return data.getInt();
    }

    public short readShort()
    {
        return data.getShort();
    }

    /** A fixed field of n bytes; the text ends at the first 0. */
    public String readString(int n)
    {
        byte[] field = new byte[n];
        data.get(field);
        int end = 0;
        while (end < n && field[end] != 0)
            end++;
        return new String(field, 0, end, StandardCharsets.UTF_8);
    }
}
