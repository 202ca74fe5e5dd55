/*
 * Describes one bid record in the style of the file's Chinese field notes: identity, status,
 * cycle, yield, share counts, invested totals, transfer figures, dates and interest. Most values
 * are Strings, but share counts are longs, the invested rate is a float and the transfer amount is
 * a double. Unset numeric fields therefore read as zero, while unset Strings read as null. The
 * only exceptions are getCycle and getYield, which turn a null into the text 0.
 */
package hkrt.icardpay.model.response;

/**
 * Declares no superclass or interface, so unlike the other response classes it is not Serializable
 * and does not extend BaseResponse.
 */
public class ProjectBidRecordResponse  {

    //标编号
    private String bidno;

    //标名称
    private String bidname;

    //标的Id
    private String standardid;

    //标状态
    private String bidstatus;

    //标周期
    private String cycle;

    //年化收益率
    private String yield;

    //预期付款总量
    private String endexpectedamount;

    /**
     * Primitive long, so an unset value reads as 0 rather than null, and no setter rejects
     * negative numbers.
     */
    private long financedshare;

    /**
     * Also a primitive long with a default of 0. Nothing compares it with financedshare or
     * totalinvestedshare.
     */
    private long leastbuyshare;

    /**
     * Kept as text. No date format is enforced here, and the same holds for offlinedate and
     * finisheddate.
     */
    private String onlinedate;

    //投标期限
    private String openbidperiod;

    //已投金额
    private String totaloninvested;

    //已投份数
    private long totalinvestedshare;

    //已投比率
    private float  totalinvestedrate;

    //标的转让金额
    private double transferingamount;

    //标的转让份数
    private String transferingshare;

    //标完成日期
    private String finisheddate;

    private String offlinedate;

    /**
     * Held as a String rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String leftdays;

    //已获利息
    private String achievedinterest;

    //待获利息
    private String achievinginterest;



    /**
     * Leaves Strings null and numbers zero. getCycle and getYield still report 0 for their null
     * fields.
     */
    public ProjectBidRecordResponse() {
    }

    public String getEndexpectedamount() {
        return endexpectedamount;
    }

    public void setEndexpectedamount(String endexpectedamount) {
        this.endexpectedamount = endexpectedamount;
    }

    public String getTotaloninvested() {
        return totaloninvested;
    }

    public void setTotaloninvested(String totaloninvested) {
        this.totaloninvested = totaloninvested;
    }

    public String getFinisheddate() {
        return finisheddate;
    }

    public void setFinisheddate(String finisheddate) {
        this.finisheddate = finisheddate;
    }

    public String getTransferingshare() {
        return transferingshare;
    }

    public void setTransferingshare(String transferingshare) {
        this.transferingshare = transferingshare;
    }

    public String getLeftdays() {
        return leftdays;
    }

    public void setLeftdays(String leftdays) {
        this.leftdays = leftdays;
    }

    public String getAchievedinterest() {
        return achievedinterest;
    }

    public void setAchievedinterest(String achievedinterest) {
        this.achievedinterest = achievedinterest;
    }

    public String getAchievinginterest() {
        return achievinginterest;
    }

    public void setAchievinginterest(String achievinginterest) {
        this.achievinginterest = achievinginterest;
    }

    public String getOfflinedate() {
        return offlinedate;
    }

    public void setOfflinedate(String offlinedate) {
        this.offlinedate = offlinedate;
    }

    /**
     * A double returns 0.0 when unset, while the related transferingshare is a String that returns
     * null when unset.
     */
    public double getTransferingamount() {
        return transferingamount;
    }

    public void setTransferingamount(double transferingamount) {
        this.transferingamount = transferingamount;
    }

    public String getStandardid() {
        return standardid;
    }

    public void setStandardid(String standardid) {
        this.standardid = standardid;
    }

    public String getBidname() {
        return bidname;
    }

    public void setBidname(String bidname) {
        this.bidname = bidname;
    }

    public String getBidno() {
        return bidno;
    }

    public void setBidno(String bidno) {
        this.bidno = bidno;
    }

    public long getFinancedshare() {
        return financedshare;
    }

    public void setFinancedshare(long financedshare) {
        this.financedshare = financedshare;
    }

    public String getCycle() {
        // Substitutes the text 0 for a missing cycle, so callers never see null here. An empty
        // string is returned unchanged.
        if(cycle == null) return "0";
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public long getLeastbuyshare() {
        return leastbuyshare;
    }

    public void setLeastbuyshare(long leastbuyshare) {
        this.leastbuyshare = leastbuyshare;
    }

    public String getYield() {
        // Same null-to-0 rule as getCycle. The other String getters in this class can still return
        // null.
        if(yield == null) return "0";
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public long getTotalinvestedshare() {
        return totalinvestedshare;
    }

    public void setTotalinvestedshare(long totalinvestedshare) {
        this.totalinvestedshare = totalinvestedshare;
    }

    /**
     * A float that is stored as given and defaults to 0.0. It is not computed here from
     * totalinvestedshare and financedshare.
     */
    public float getTotalinvestedrate() {
        return totalinvestedrate;
    }

    public void setTotalinvestedrate(float totalinvestedrate) {
        this.totalinvestedrate = totalinvestedrate;
    }

    public String getOnlinedate() {
        return onlinedate;
    }

    public void setOnlinedate(String onlinedate) {
        this.onlinedate = onlinedate;
    }

    public String getOpenbidperiod() {
        return openbidperiod;
    }

    public void setOpenbidperiod(String openbidperiod) {
        this.openbidperiod = openbidperiod;
    }

    public String getBidstatus() {
        return bidstatus;
    }

    public void setBidstatus(String bidstatus) {
        this.bidstatus = bidstatus;
    }
}
