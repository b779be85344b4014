/*
 * Holds a user's level and running statistics as strings. These cover experience toward the next
 * level, rank and its name, title, badge, medal, score and icon URL. They also cover run counts
 * and distances for all time, the week and the month, plus city and global ranks and a phone
 * number. Nothing is parsed or computed here; every value is stored and returned exactly as set.
 */
package com.draberex.runninghome.entity;

public class UserLevel {
	/**
	 * exp and nextExp are stored independently, so any progress value between them must be
	 * computed by the caller after parsing.
	 */
	private String exp;
	private String nextExp;
	private String rank;

	private String rankName;
	/**
	 * title is the only field with a default, so getTitle returns this fixed text rather than null
	 * until setTitle replaces it.
	 */
	private String title = "英雄";
	private String badge;
	private String medal;
	private String score;
	private String iconUrl;
	
	private String totalRuns;
	private String totalDistance;
	
	private String weekRuns;
	private String weekDistance;

	private String monthRuns;
	private String monthDistance;
	private String cityRank;
	private String globalRank;
	
	public String getGlobalRank() {
		return globalRank;
	}

	public void setGlobalRank(String globalRank) {
		this.globalRank = globalRank;
	}

	public String getCityRank() {
		return cityRank;
	}

	public void setCityRank(String cityRank) {
		this.cityRank = cityRank;
	}

	public String getMonthRuns() {
		return monthRuns;
	}

	public void setMonthRuns(String monthRuns) {
		this.monthRuns = monthRuns;
	}

	public String getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}

	public String getWeekRuns() {
		return weekRuns;
	}

	public void setWeekRuns(String weekRuns) {
		this.weekRuns = weekRuns;
	}

	public String getWeekDistance() {
		return weekDistance;
	}

	public void setWeekDistance(String weekDistance) {
		this.weekDistance = weekDistance;
	}

	public String getTotalRuns() {
		return totalRuns;
	}

	public void setTotalRuns(String totalRuns) {
		this.totalRuns = totalRuns;
	}


	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getNextExp() {
		return nextExp;
	}

	public void setNextExp(String nextExp) {
		this.nextExp = nextExp;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public String getScore() {
		return score;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

	public String getTitle() {
		return title;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public String getMonthDistance() {
		return monthDistance;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setMonthDistance(String monthDistance) {
		this.monthDistance = monthDistance;
	}
	
	/**
	 * tel is declared apart from the other fields but behaves like them, starting null until
	 * setTel is called.
	 */
	private String tel;

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
