/*
 * Plain mutable holder for an image's name and path. The one-argument constructor sets only the
 * path and leaves name null.
 */
package com.com.mireno.game.merchant;

public class ImagePath {
	private String name;
	private String path;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	public ImagePath() {
		
	}
	public ImagePath(String path) {
		setPath(path);
	}
}
