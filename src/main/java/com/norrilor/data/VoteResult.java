/*
 * Holds the reply to a new-car vote: the raw result string and the Vote it refers to, both null
 * until they are set.
 */
package com.norrilor.data;

/**
 * 新车投票结果
 * 
 * 
 */
public class VoteResult {
	private String result;//返回结果
	private Vote vote;
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public Vote getVote() {
		return vote;
	}
	public void setVote(Vote vote) {
		this.vote = vote;
	}
}
