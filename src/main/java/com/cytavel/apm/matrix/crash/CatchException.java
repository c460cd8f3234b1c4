/*
 * Mutable holder for a key, a module and the content text of a caught exception. The setters
 * return the same object, so calls can be chained, e.g. new
 * CatchException("k").setEmodule("m").setExceptionContent("c"). Fields left unset stay null.
 */
package com.cytavel.apm.matrix.crash;

public class CatchException {

    private String ekey;
    private String emodule;
    private String exceptionContent;

    public CatchException() {
    }

    public CatchException(String ekey) {
        this.ekey = ekey;
    }

    public String getEkey() {
        return ekey;
    }

    public String getEmodule() {
        return emodule;
    }

    public String getExceptionContent() {
        return exceptionContent;
    }

    public CatchException setEkey(String ekey) {
        this.ekey = ekey;
        return this;
    }

    public CatchException setEmodule(String emodule) {
        this.emodule = emodule;
        return this;
    }

    public CatchException setExceptionContent(String exceptionContent) {
        this.exceptionContent = exceptionContent;
        return this;
    }


    /**
     * A null field prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "CatchException{" +
                "ekey='" + ekey + '\'' +
                ", emodule='" + emodule + '\'' +
                ", exceptionContent='" + exceptionContent + '\'' +
                '}';
    }
}
