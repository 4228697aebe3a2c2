/*
 * Serializable pair of comment text and its write mode, with no logic.
 */
package com.ixvolio.app.bean;

import java.io.Serializable;

public class BaseComment implements Serializable
{
	public String msg;//评论内容
	public String flg;//写入方式
}
