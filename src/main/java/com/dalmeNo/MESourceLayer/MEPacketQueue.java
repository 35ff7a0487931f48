/*
 * Fixed-size ring of TSourceFrame filled by CmdThread and drained through deQueue. One slot stays
 * empty to tell full from empty, so a queue of n holds n-1; enQueue drops the item when full and
 * deQueue returns null when empty.
 */
package com.dalmeNo.MESourceLayer;

public class MEPacketQueue {	  
	private TSourceFrame[] mqueue;
    private int length;
    private int front;
    private int rear;
  
    MEPacketQueue(int n){ 
      length = n;
      mqueue = new TSourceFrame[length];
      front  = 0;
      rear   = 0;
    }
  
    public synchronized void enQueue(TSourceFrame item) {	  
    	if((rear+1)%length != front){
		  mqueue[rear] = item;
		  rear = (rear+1)%length;
	    }  
	}

	public synchronized TSourceFrame deQueue() {
		TSourceFrame item;
		if(size()==0){
		    item = null;
		}else{
		    item = mqueue[front];
		    front = (front+1)%length;
		}
		return item;  
	}
  
    public synchronized int size() {  
      // E.g. length 300, front 298, rear 2: (2 + 300 - 298) % 300 = 4 frames.
      return (rear+(length-front))%length;  
    }
   
	public void clear()
	{
		front = 0;
		rear = 0;
	}
	
	public boolean isEmpty()  
	{  
		return size() == 0;  
    }     
}
