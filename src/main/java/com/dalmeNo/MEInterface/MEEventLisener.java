/*
 * Declares no methods, so any class can implement it without further code.
 */
package com.dalmeNo.MEInterface;

public interface MEEventLisener{
	
}
