/*
 * Builds the request body for uploading one day's step, duration, calorie and distance figures.
 * The constructor copies its sixteen arguments into a nested SportsMonitor object, and XStream
 * writes that object as XML whose element names come from the XStreamAlias annotations. Every
 * value is carried as a String, so callers format numbers and the date before construction, and
 * nothing here parses or checks them.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * The only state is the nested monitor object, so this body's XML is exactly the SportsMonitor
 * element and its children.
 */
public class SportDataUploadReqBody extends AbsBody {
    /**
     * Initialised inline, so the constructor can call setters on it at once without a null check;
     * XStream writes it under the SportsMonitor tag.
     */
    @XStreamAlias("SportsMonitor")
    private SportDataUploadSportsMonitor sportsMonitor = new SportDataUploadSportsMonitor();

    /**
     * Plain holder for the upload values. Each XStreamAlias gives the exact tag written to the
     * XML, so renaming a Java field leaves the message unchanged, but editing an alias changes
     * what the server receives.
     */
    public static class SportDataUploadSportsMonitor {
        /**
         * XStreamOmitField keeps these constants out of the XML. TYPE_TOTAL is the dataType value
         * for a record carrying only totals, such as total steps and total calories, as the
         * constructor's parameter notes describe.
         */
        @XStreamOmitField
        public static final String TYPE_TOTAL = "0";
        /**
         * dataType value for a record that splits its figures into run and walk parts, such as
         * runStepNum, walkStepNum, runCalorie and walkCalorie.
         */
        @XStreamOmitField
        public static final String TYPE_RUN_WALK = "1";
        /**
         * Pattern of a four-digit year, two-digit month and two-digit day joined by hyphens, in
         * the form SimpleDateFormat accepts, giving a date string precise only to the day.
         */
        @XStreamOmitField
        public static final String DATE_PATTERN = "yyyy-MM-dd";

        /**
         * The tag is UserID with a capital ID. The track delete body in this package uses UserId,
         * so copy each alias exactly rather than from a neighbouring class.
         */
        @XStreamAlias("UserID")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        /**
         * The tag spelling ALLStepNum, with three capitals, is what gets written. With dataType 1
         * the run and walk step counts travel alongside this total.
         */
        @XStreamAlias("ALLStepNum")
        private String allStepNum;
        @XStreamAlias("DataType")
        private String dataType;
        @XStreamAlias("Sport_Date")
        private String sportDate;
        @XStreamAlias("RunStepNum")
        private String runStepNum;
        @XStreamAlias("RunMinutes")
        private String runMinutes;
        @XStreamAlias("WalkStepNum")
        private String walkStepNum;
        @XStreamAlias("WalkMinutes")
        private String walkMinutes;
        /**
         * Calorie and Sportkilos follow the same pattern of a total plus Run and Walk variants as
         * the step fields. Sportkilos is the total distance, and its tag spelling must stay as
         * written.
         */
        @XStreamAlias("Calorie")
        private String calorie;
        @XStreamAlias("RunCalorie")
        private String runCalorie;
        @XStreamAlias("WalkCalorie")
        private String walkCalorie;
        @XStreamAlias("Sportkilos")
        private String sportkilos;
        @XStreamAlias("RunSportkilos")
        private String runSportkilos;
        @XStreamAlias("WalkSportkilos")
        private String walkSportkilos;
        @XStreamAlias("CityCode")
        private String cityCode;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAllStepNum() {
            return allStepNum;
        }

        public void setAllStepNum(String allStepNum) {
            this.allStepNum = allStepNum;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getSportDate() {
            return sportDate;
        }

        public void setSportDate(String sportDate) {
            this.sportDate = sportDate;
        }

        public String getRunStepNum() {
            return runStepNum;
        }

        public void setRunStepNum(String runStepNum) {
            this.runStepNum = runStepNum;
        }

        public String getRunMinutes() {
            return runMinutes;
        }

        public void setRunMinutes(String runMinutes) {
            this.runMinutes = runMinutes;
        }

        public String getWalkStepNum() {
            return walkStepNum;
        }

        public void setWalkStepNum(String walkStepNum) {
            this.walkStepNum = walkStepNum;
        }

        public String getWalkMinutes() {
            return walkMinutes;
        }

        public void setWalkMinutes(String walkMinutes) {
            this.walkMinutes = walkMinutes;
        }

        public String getCalorie() {
            return calorie;
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public String getRunCalorie() {
            return runCalorie;
        }

        public void setRunCalorie(String runCalorie) {
            this.runCalorie = runCalorie;
        }

        public String getWalkCalorie() {
            return walkCalorie;
        }

        public void setWalkCalorie(String walkCalorie) {
            this.walkCalorie = walkCalorie;
        }

        public String getSportkilos() {
            return sportkilos;
        }

        public void setSportkilos(String sportkilos) {
            this.sportkilos = sportkilos;
        }

        public String getRunSportkilos() {
            return runSportkilos;
        }

        public void setRunSportkilos(String runSportkilos) {
            this.runSportkilos = runSportkilos;
        }

        public String getWalkSportkilos() {
            return walkSportkilos;
        }

        public void setWalkSportkilos(String walkSportkilos) {
            this.walkSportkilos = walkSportkilos;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }

    /**
     *
     * @param userId 用户ID
     * @param token 用户token
     * @param allStepNum 当天总步数
     * @param dataType 数据类型 0–总步数/总卡路里 1–跑/走/跑卡路里/走卡路里
     * @param sportDate 数据产生时间
     * @param runStepNum 跑步步数
     * @param runMinutes 跑步时间
     * @param walkStepNum 走动步数
     * @param walkMinutes 走动时间
     * @param calorie  总卡路里
     * @param runCalorie 跑步时消耗卡路里
     * @param walkCalorie 走动时消耗卡路里
     * @param sportkilos 总里程
     * @param runSportkilos 跑步里程
     * @param walkSportkilos 走动里程
     * @param cityCode 城市编号
     */
    public SportDataUploadReqBody(String userId,
                                  String token,
                                  String allStepNum,
                                  String dataType,
                                  String sportDate,
                                  String runStepNum,
                                  String runMinutes,
                                  String walkStepNum,
                                  String walkMinutes,
                                  String calorie,
                                  String runCalorie,
                                  String walkCalorie,
                                  String sportkilos,
                                  String runSportkilos,
                                  String walkSportkilos,
                                  String cityCode) {
        // Values are stored in the order of the parameter list. Because all sixteen parameters are
        // Strings, swapping two arguments at a call site still compiles but sends the values under
        // the wrong tags.
        this.sportsMonitor.setUserId(userId);
        this.sportsMonitor.setToken(token);
        this.sportsMonitor.setAllStepNum(allStepNum);
        this.sportsMonitor.setDataType(dataType);
        this.sportsMonitor.setSportDate(sportDate);
        this.sportsMonitor.setRunStepNum(runStepNum);
        this.sportsMonitor.setRunMinutes(runMinutes);
        this.sportsMonitor.setWalkStepNum(walkStepNum);
        this.sportsMonitor.setWalkMinutes(walkMinutes);
        this.sportsMonitor.setCalorie(calorie);
        this.sportsMonitor.setRunCalorie(runCalorie);
        this.sportsMonitor.setWalkCalorie(walkCalorie);
        this.sportsMonitor.setSportkilos(sportkilos);
        this.sportsMonitor.setRunSportkilos(runSportkilos);
        this.sportsMonitor.setWalkSportkilos(walkSportkilos);
        this.sportsMonitor.setCityCode(cityCode);
    }

    /**
     * Returns the live monitor, so any change made through its setters after construction appears
     * in the XML if the body is serialised later.
     */
    public SportDataUploadSportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }

    /**
     * Replaces the whole monitor. The values set by the constructor are dropped, and only the new
     * object's fields are written.
     */
    public void setSportsMonitor(
            SportDataUploadSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }
}
