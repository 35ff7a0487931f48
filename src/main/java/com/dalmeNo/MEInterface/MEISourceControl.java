/*
 * Source operations MEPlayerCore drives: Source_Init and SetCurChanel, then Source_Start on a
 * worker thread, later Source_Stop.
 */
package com.dalmeNo.MEInterface;

public interface MEISourceControl {

	boolean Source_Init();
	
	boolean Source_Start();
	
	void Source_Stop();
	
	int Source_GetChanelnum();
	
	void SetCurChanel(int code);
	
	void Source_GetCurrentVideoFrame();
	
	int GetSourceState();
	
	void SetPtz(int cmd, int ptzData,
			int presetNum, int isDownOrUp);
	
}
