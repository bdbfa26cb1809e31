/*
 * Callback that hands back a string value tagged with one of the six int type constants declared
 * here.
 */
package com.calsalio.wjl.widget;

public interface IDialogBack {

	public final static int	 TEPM_TYPE    = 1;
	public final static int	 START_TIME   = 2;
	public final static int	 END_TIME     = 3;
	public final static int	 MIN_TYPE     = 4;
	public final static int	 NAME_TYPE    = 5;
	public final static int	 RWSET 	  	  = 6;
	
	
	public void backValue(int type,String value);
}
