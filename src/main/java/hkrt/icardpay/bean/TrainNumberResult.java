/*
 * Response of the train number query, which Gson fills in TrainNumberTask from the gateway JSON: a
 * query_id plus the list of trains found.
 */
package hkrt.icardpay.bean;

import java.util.ArrayList;

public class TrainNumberResult extends BaseResponseEntity {
	private static final long serialVersionUID = 8913657740667873257L;
	private String query_id ;  
	/**
	 * Null rather than empty when the reply has no rec_list key.
	 */
	private ArrayList<TrainNumberItem> rec_list ; 	//场次列表
	public String getQuery_id() {
		return query_id;
	}
	public void setQuery_id(String query_id) {
		this.query_id = query_id;
	}
	public ArrayList<TrainNumberItem> getRec_list() {
		return rec_list;
	}
	public void setRec_list(ArrayList<TrainNumberItem> rec_list) {
		this.rec_list = rec_list;
	}
	
}
