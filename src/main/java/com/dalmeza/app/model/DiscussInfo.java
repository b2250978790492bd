/*
 * Comment record with author, text, like and dislike counts, and an optional quoted parent
 * comment. Equality and hashing use only id, so two instances with the same id count as one in
 * sets and maps, even when their text or counts differ.
 */
package com.dalmeza.app.model;

public final class DiscussInfo
{
	public String id;// id
	public String userName;// 用户名
	public String icon;
	public String message;// 内容
	public int like;// 赞
	public int unlike;// 踩
	public String createTime;// 创建时间
	public String ip;// ip
	public String parentId;// 父级id
	public String parentUserName;// 引用用户名
	public String parentMessage;// 引用内容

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
		DiscussInfo other = (DiscussInfo) obj;
		if (id == null)
		{
			if (other.id != null)
			{
				return false;
			}
		}
		else if (!id.equals(other.id))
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
		// Mixes only id, matching equals. A null id gives 31 * 1 + 0 = 31, so every record without
		// an id hashes alike.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public final String toString()
	{
		return "Discuss [id=" + id + ", userName=" + userName + ", icon="
				+ icon + ", mseeage=" + message + ", like=" + like
				+ ", unlike=" + unlike + ", create_time=" + createTime + ", ip="
				+ ip + ", parent_id=" + parentId + ", parent_userName="
				+ parentUserName + ", parent_message=" + parentMessage + "]";
	}
}
