/*
 * Wraps a list of VoteModel entries, held by reference and null until setVoteList is called.
 */
package com.zalrorix.raindrop3.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.List;

public class VoteListModel extends BaseModel{
	private static final long serialVersionUID = 3921204142889174L;
	private List<VoteModel> voteList;

	public List<VoteModel> getVoteList() {
		return voteList;
	}
	public void setVoteList(List<VoteModel> voteList) {
		this.voteList = voteList;
	}
}
