package com.nhn.hangame.android.nomad.myinfo.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqRemoveInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsRemoveInRelationList;
import com.ixrorio.nomad.connector.NomadConnector;

/** Relations of the logged-in member to another: type 1 friend, type 2 block. */
public class FriendProvider {

	/** Adds the member to the relation list; returns the server status (0: done). */
	public int addRelation(byte relationType, long memberNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqAddInRelationList req = new ReqAddInRelationList();
		connector.makeHeader(req.header);
		req.relationType = relationType;
		req.memberNoList.add(memberNo);
		AnsAddInRelationList ans = (AnsAddInRelationList) connector.syncCall(req, new AnsAddInRelationList());
		return ans.header.status;
	}

	/** Takes the member out of the relation list; returns the server status (0: done). */
	public int removeRelation(byte relationType, long memberNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqRemoveInRelationList req = new ReqRemoveInRelationList();
		connector.makeHeader(req.header);
		req.relationType = relationType;
		req.memberNoList.add(memberNo);
		AnsRemoveInRelationList ans = (AnsRemoveInRelationList) connector.syncCall(req, new AnsRemoveInRelationList());
		return ans.header.status;
	}
}
