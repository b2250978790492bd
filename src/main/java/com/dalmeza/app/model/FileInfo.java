/*
 * Describes an app package: name, icon, current and new version, installed and updatable flags,
 * local file, and download address. Identity is the package name alone, because equals and
 * hashCode ignore every other field. As a result, two entries for the same package with different
 * versions or flags compare equal and collapse to one in sets and maps.
 */
package com.dalmeza.app.model;

import android.graphics.drawable.Drawable;

import java.io.File;

public final class FileInfo
{
	public String id;
	public String name;
	public String packageName;

	public Drawable icon;
	public String ver;
	public String newVer;

	public boolean installed;// 是否安装
	public boolean updatable;// 是否更新

	public String note;
	public File file;
	public String downUrl;

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		FileInfo other = (FileInfo) obj;
		if (packageName == null)
		{
			if (other.packageName != null)
			{
				return false;
			}
		}
		else if (!packageName.equals(other.packageName))
		{
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null package name hashes to 31, the same as for any other FileInfo without one.
		result = prime * result
				+ ((packageName == null) ? 0 : packageName.hashCode());
		return result;
	}

	@Override
	public final String toString()
	{
		return "FileInfo [id=" + id + ", name=" + name + ", packageName="
				+ packageName + ", icon=" + icon + ", ver=" + ver + ", newVer="
				+ newVer + ", isInstall=" + installed + ", isUpdate="
				+ updatable + ", note=" + note + ", file="
				+ file + ", downUrl=" + downUrl + "]";
	}

}
