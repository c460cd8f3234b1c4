/*
 * Holds one decoded scan as a fixed type and code pair, plus a source string that can be set
 * afterwards. ScanResultHandler routes on the type and code and logs the result of toString.
 */
package com.cytavel.platform.scan.kernal.bean;

public class ScanBean {
    /**
     * 截取扫码的数据代码段
     */
    private String source;

    /**
     * 业务类型，比如hellobike://ofo?code=123，type是ofo
     */
    private final String type;

    /**
     * 扫码的code, cytavel://ofo?code=123，code是123
     */
    private final String code;

    public ScanBean(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns this, so the source can be set in a chain straight after construction.
     */
    public ScanBean setSource(String source) {
        this.source = source;
        return this;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // A null source prints as "null"; for example, source null, code 123 and type ofo give
        // null/code=123&type=ofo.
        return source + "/code=" + code + "&type=" + type;
    }
}
