/*
 * Models one row linking a team to a player, holding the team and player ids, an admin flag, a
 * skill text and a deleted flag. It is built either from four caller-supplied values or from a
 * JSON object, and its three builders turn it into ContentValues keyed by NorviRexContract column
 * names. The builders write different column subsets: the link columns, every column, or only
 * skill and admin.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class TeamPlayerMapping
{
	private int pk_mappingID;
	private int fk_teamID;
	private int fk_playerID;
	private int isTeamAdmin;
	private String playerSkill;
	private int isDeleted;
	/**
	 * Leaves pk_mappingID and isDeleted at their default of 0; getContentValue is the builder that
	 * omits exactly those two columns.
	 */
	public TeamPlayerMapping(int fk_teamID, int fk_playerID, int isTeamAdmin, String playerSkill)
	{
		this.fk_teamID=fk_teamID;
		this.fk_playerID=fk_playerID;
		this.isTeamAdmin=isTeamAdmin;
		this.playerSkill=playerSkill;
	}


	/**
	 * Puts the team id, player id, admin flag and skill; a null playerSkill is stored as a null
	 * column value.
	 */
	public ContentValues getContentValue(){

		ContentValues value=new ContentValues();
		value.put(NorviRexContract.TeamPlayerMapping.C_FK_TEAMID,this.getFk_teamID());
		value.put(NorviRexContract.TeamPlayerMapping.C_FK_PLAYERID,this.getFk_playerID());
		value.put(NorviRexContract.TeamPlayerMapping.C_ISTEAMADMIN,this.getIsTeamAdmin());
		value.put(NorviRexContract.TeamPlayerMapping.C_PLAYERSKILL,this.getPlayerSkill());
		return value;
	}

	/**
	 * Includes the primary key and isDeleted, so it suits an instance filled from JSON, where all
	 * six fields are set.
	 */
	public ContentValues getContentValueAll(){

		ContentValues value=new ContentValues();
		value.put(NorviRexContract.TeamPlayerMapping.C_PK_MAPPINGID,this.getPk_mappingID());
		value.put(NorviRexContract.TeamPlayerMapping.C_FK_TEAMID,this.getFk_teamID());
		value.put(NorviRexContract.TeamPlayerMapping.C_FK_PLAYERID,this.getFk_playerID());
		value.put(NorviRexContract.TeamPlayerMapping.C_ISTEAMADMIN,this.getIsTeamAdmin());
		value.put(NorviRexContract.TeamPlayerMapping.C_PLAYERSKILL,this.getPlayerSkill());
		value.put(NorviRexContract.TeamPlayerMapping.C_ISDELETED,this.getIsDeleted());
		return value;
	}

	/**
	 * Touches only the skill and admin columns, leaving ids and the deleted flag out of any write
	 * that uses it.
	 */
	public ContentValues getContentValueForSkillsAdmin(){

		ContentValues value=new ContentValues();
		value.put(NorviRexContract.TeamPlayerMapping.C_PLAYERSKILL,this.getPlayerSkill());
		value.put(NorviRexContract.TeamPlayerMapping.C_ISTEAMADMIN,this.getIsTeamAdmin());
		return value;
	}

	/**
	 * optInt yields 0 and optString yields "" for a missing key, so a partial JSON object builds
	 * without throwing. The keys here are camelCase, unlike the snake_case keys used elsewhere.
	 */
	public TeamPlayerMapping(JSONObject data)
	{
	
		setPk_mappingID(data.optInt("pk_mappingID"));
		setFk_teamID(data.optInt("fk_teamID"));
		setFk_playerID(data.optInt("fk_playerID"));
		setIsTeamAdmin(data.optInt("isTeamAdmin"));
		setPlayerSkill(data.optString("playerSkill"));
		setIsDeleted(data.optInt("isDeleted"));
	
	}
	
	public int getFk_playerID()
	{
		return fk_playerID;
	}
	public int getFk_teamID()
	{
		return fk_teamID;
	}
	public int getIsDeleted()
	{
		return isDeleted;
	}
	public int getIsTeamAdmin() 
	{
		return isTeamAdmin;
	}
	public int getPk_mappingID()
	{
		return pk_mappingID;
	}
	public String getPlayerSkill()
	{
		return playerSkill;
	}
	public void setFk_playerID(int fk_playerID) 
	{
		this.fk_playerID = fk_playerID;
	}
	public void setFk_teamID(int fk_teamID)
	{
		this.fk_teamID = fk_teamID;
	}
	public void setIsDeleted(int isDeleted) 
	{
		this.isDeleted = isDeleted;
	}
	public void setIsTeamAdmin(int isTeamAdmin)
	{
		this.isTeamAdmin = isTeamAdmin;
	}
	public void setPk_mappingID(int pk_mappingID)
	{
		this.pk_mappingID = pk_mappingID;
	}
	public void setPlayerSkill(String playerSkill)
	{
		this.playerSkill = playerSkill;
	}
}
