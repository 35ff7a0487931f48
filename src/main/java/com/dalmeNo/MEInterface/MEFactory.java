/*
 * Each call builds a new MESourceControl, exposed only through MEISourceControl.
 */
package com.dalmeNo.MEInterface;

import com.dalmeNo.MESourceLayer.MESourceControl;

public class MEFactory {
public static MEISourceControl Create_Source(){

	return new MESourceControl();
}
}
