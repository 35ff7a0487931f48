/*
 * Reads a fixed 36-byte frame header from a byte array into fields. decode takes five 4-byte
 * integers at offsets 0-16, single bytes at 20-23, an integer at 24, bytes at 28-31 and an integer
 * at 32. Each integer is converted by MEDemuxFilter.ByteArrayToint, which sets the byte order.
 */
package com.dalmeNo.MESourceLayer;

final class FrameHeaderInfo {
    int     ulDataLen;
    int     ulFrameType;
    int     ulTimeSec;
    int     ulTimeUsec;
    int     ulFrameDataOffset;        
    byte    type;
    byte    pad0_0;
    byte    pad0_1;
    byte    pad0_2;
    int     iChannel;
    byte    videoStandard;
    byte    imageSize;
    byte    pad1_0;
    byte    pad1_1;
    int     ulFrameNumber;
    /**
     * Equals the 36 bytes that decode reads.
     */
    static  int size=36;
    /**
     * Returns false, with no field changed, when the offset is negative or fewer than 36 bytes
     * follow it; otherwise it fills every field and returns true.
     */
    public boolean decode(byte[] decodeData,int offerset)
    {
        boolean res=true;
        if(offerset<0 || decodeData.length-offerset<36)
            return false;
        // One scratch array is reused for each integer field.
        byte[] tmp=new byte[4];
        System.arraycopy(decodeData, offerset+0, tmp, 0, 4);
        ulDataLen=MEDemuxFilter.ByteArrayToint(tmp);
        System.arraycopy(decodeData, offerset+4, tmp, 0, 4);
        ulFrameType=MEDemuxFilter.ByteArrayToint(tmp);
        System.arraycopy(decodeData, offerset+8, tmp, 0, 4);
        ulTimeSec=MEDemuxFilter.ByteArrayToint(tmp);
        System.arraycopy(decodeData, offerset+12, tmp, 0, 4);
        ulTimeUsec=MEDemuxFilter.ByteArrayToint(tmp);
        System.arraycopy(decodeData, offerset+16, tmp, 0, 4);
        ulFrameDataOffset=MEDemuxFilter.ByteArrayToint(tmp);        
        type=decodeData[offerset+20];
        pad0_0=decodeData[offerset+21];
        pad0_1=decodeData[offerset+22];
        pad0_2=decodeData[offerset+23];
        System.arraycopy(decodeData, offerset+24, tmp, 0, 4);
        iChannel=MEDemuxFilter.ByteArrayToint(tmp);       
        videoStandard=decodeData[offerset+28];
        imageSize=decodeData[offerset+29];
        pad1_0=decodeData[offerset+30];
        pad1_1=decodeData[offerset+31];
        System.arraycopy(decodeData, offerset+32, tmp, 0, 4);
        ulFrameNumber=MEDemuxFilter.ByteArrayToint(tmp);       
       return res;       
    }

}
