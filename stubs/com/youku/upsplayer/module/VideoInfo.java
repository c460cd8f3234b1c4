// Stand-in for the Youku video info (UPS) SDK (not served): one video info answer, as parsed from the
// server's JSON "data" object (each part under the name of its property).
package com.youku.upsplayer.module;

public class VideoInfo {
    private Controller controller;
    private Video video;
    private Subtitle[] subtitles;
    private Dvd dvd;
    private Pay pay;
    private Fee fee;
    private Show show;
    private User user;
    private Trial trial;
    private Stream[] stream;
    private PreVideoInfo preVideoStream;
    private AfterVideoInfo afterVideoStream;
    private Playlog playlog;
    private Ups ups;
    private VipPayInfo vip_pay_info;
    private SceneContent sceneContent;
    private PlayError error;
    private Watermark[] watermarks;

    public Controller getController() {
        return controller;
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Subtitle[] getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(Subtitle[] subtitles) {
        this.subtitles = subtitles;
    }

    public Dvd getDvd() {
        return dvd;
    }

    public void setDvd(Dvd dvd) {
        this.dvd = dvd;
    }

    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public Fee getFee() {
        return fee;
    }

    public void setFee(Fee fee) {
        this.fee = fee;
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Trial getTrial() {
        return trial;
    }

    public void setTrial(Trial trial) {
        this.trial = trial;
    }

    public Stream[] getStream() {
        return stream;
    }

    public void setStream(Stream[] stream) {
        this.stream = stream;
    }

    public PreVideoInfo getPreVideoStream() {
        return preVideoStream;
    }

    public void setPreVideoStream(PreVideoInfo preVideoStream) {
        this.preVideoStream = preVideoStream;
    }

    public AfterVideoInfo getAfterVideoStream() {
        return afterVideoStream;
    }

    public void setAfterVideoStream(AfterVideoInfo afterVideoStream) {
        this.afterVideoStream = afterVideoStream;
    }

    public Playlog getPlaylog() {
        return playlog;
    }

    public void setPlaylog(Playlog playlog) {
        this.playlog = playlog;
    }

    public Ups getUps() {
        return ups;
    }

    public void setUps(Ups ups) {
        this.ups = ups;
    }

    public VipPayInfo getVip_pay_info() {
        return vip_pay_info;
    }

    public void setVip_pay_info(VipPayInfo vip_pay_info) {
        this.vip_pay_info = vip_pay_info;
    }

    public SceneContent getSceneContent() {
        return sceneContent;
    }

    public void setSceneContent(SceneContent sceneContent) {
        this.sceneContent = sceneContent;
    }

    public PlayError getError() {
        return error;
    }

    public void setError(PlayError error) {
        this.error = error;
    }

    public Watermark[] getWatermarks() {
        return watermarks;
    }

    public void setWatermarks(Watermark[] watermarks) {
        this.watermarks = watermarks;
    }
}
