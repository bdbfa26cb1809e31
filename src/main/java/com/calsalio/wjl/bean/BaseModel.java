/*
 * Empty base type marking subclasses as Serializable and Cloneable.
 */
package com.calsalio.wjl.bean;

import java.io.Serializable;

public class BaseModel implements Serializable,Cloneable {

}
