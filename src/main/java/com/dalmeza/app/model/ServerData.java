package com.dalmeza.app.model;

/**
 * 开服数据
 */
public final class ServerData{

	public String gameName;// 游戏名
	public String serverName;// 服务器名
	public String month;// 开服月份
	public String day;// 开服日期
	public String time;// 开服时间
	public String gameId;// 游戏id
	
	/**
	 * Cuts names to four characters in place, so the fields stay shortened; e.g. "Dragonland",
	 * "S1", gameId "2" at "10:30" gives "10:30 Drag S1-2".
	 */
	public final String format(){
		if(gameName.length()>4){
			gameName = gameName.substring(0,4);
		}
		if(serverName.length()>4){
			serverName = serverName.substring(0,4);
		}
		return String.format("%s %s %s-%s",time,gameName,serverName,gameId);
	}
	
	/**
	 * E.g. "03-15 10:30:00" gives month "03", day "15", time "10:30"; input lacking a space, '-'
	 * or ':' throws.
	 */
	public final void parse(String data){
		String[] s = data.split(" ");
		int index  = 1;
		time = s[index].substring(0, s[index].lastIndexOf(":"));
		index = 0 ;
		int temp = s[index].lastIndexOf("-");
		month = s[index].substring(0,temp);
		day = s[index].substring(temp+1);
	}
	@Override
	public final String toString() {
		return "ServerData [game_name=" + gameName 
				+ ", server_name=" + serverName +
				", month=" + month + ", day=" + day + ", time=" + time + "]";
	}
}
