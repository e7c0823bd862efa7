/*
 * Wraps an array of package names in one public field.
 */
package com.telredex.packet.pts;

public class ExceptFile {
	
	public String[] pkgName;
}
