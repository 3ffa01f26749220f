// Stand-in for the game engine's frame object: the engine is not rebuilt here.
package Objects;

public class CObject
{
    public static class CObjectCommon
    {
        public int ocIdentifier;
    }

    public static class CObjInfo
    {
        public String oilName;
    }

    public static class CRCom
    {
        public int rcMaxSpeed;
        public int rcMinSpeed;
        public int rcSpeed;
        public boolean rcChanged;
        public float rcAngle;
        public int rcDir;
        public float rcScaleX = 1.0f;
        public float rcScaleY = 1.0f;
        public short rcImage;
    }

    public int hoX;
    public int hoY;
    public int hoImgWidth;
    public int hoImgHeight;
    public short hoType;
    public short hoCreationId;
    public short hoNumber;
    public CObjectCommon hoCommon = new CObjectCommon();
    public CObjInfo hoOiList = new CObjInfo();
    /** The animations, or null for an object without them. */
    public Object roa;
    public CRCom roc = new CRCom();
}
