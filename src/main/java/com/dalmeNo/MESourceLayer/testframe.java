package com.dalmeNo.MESourceLayer;

//videoframe
//network transport data packet
final class testframe
{
    /**
     * Field order mirrors the packet header layout, so do not reorder or retype these fields.
     */
    int				ulFrameType;			//frame type, video or audio
    int				iChannel;				//channel
    int				ulTimeSec;				//second
    int				ulTimeUsec;				//microsecond
    int				ulFrameDataOffset;		//fram data offset
    int				ulFrameNumber;			//frame number
    int				ulDataLen;				//data len
    byte			type;
    byte			imageSize;
    byte			videoStandard;
    /**
     * Padding bytes keep the header aligned; they carry no data.
     */
    byte			pad0_0;					//padding
    byte			pad0_1;
    byte			pad0_2;
    byte			pad1_0;
    byte			pad1_1;
}
