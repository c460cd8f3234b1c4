/*
 * Wraps one startup registration: a JSON string of settings and the implementing class, which is
 * created by reflection as soon as the wrapper is built. The getters read typed keys from the JSON
 * and use defaults when a key is missing or has the wrong type. A null or unparseable string
 * therefore gives name null, group default, no main-thread wait, async true and no dependencies.
 */
package com.cytavel.platform.startup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * startup:
 *   name:startup name
 *   group:startup group name,default:default
 *   mainThreadWait:default false;
 *   dependencies : startup name list
 */

public class HLStartup<T> {
    JSONObject value;
    T impl;
    Class<T> implementClass;

    HLStartup(String value,Class clazz){
        try{
            // If parsing throws, the two assignments below are skipped, so the class and the
            // instance also stay null; the loader's null check on the class then filters this
            // startup out.
            this.value = null!=value?new JSONObject(value):null;
            this.implementClass = clazz;
            // Needs an accessible no-argument constructor; if creation fails, the settings and
            // class are kept but the instance stays null.
            impl = (T) implementClass.newInstance();
        }catch (JSONException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public Object getAnnotationValue(String key){
        try{
            return null!=value && value.has(key)?value.get(key):null;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public String getAnnotationValue(){
        // With no settings this returns the text "null", not a null reference.
        return null!=value?value.toString():"null";
    }

    public String getStartupName(){
        Object value = getAnnotationValue("name");
        if(null!=value&&value instanceof String){
            return (String)value;
        }
        return null;
    }

    public String getStartupGroup(){
        Object value = getAnnotationValue("group");
        if(null!=value&&value instanceof String){
            return (String)value;
        }
        return "default";
    }

    public boolean isMainThreadWait(){
        Object value = getAnnotationValue("mainThreadWait");
        if(null!=value&&value instanceof Boolean){
            return (boolean) value;
        }
        return false;
    }

    public boolean isStartupAsync(){
        Object value = getAnnotationValue("async");
        if(null!=value&&value instanceof Boolean){
            return (boolean) value;
        }
        return true;
    }

    public List<String> getDependencies(){
        List<String> names = new ArrayList<>();
        try{
            Object value = getAnnotationValue("dependencies");
            if(value instanceof JSONArray){
                // If reading an element throws, the catch ends the loop, and the names gathered
                // before that element are still returned.
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    names.add(((JSONArray) value).getString(i));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return names;
    }

    public T getImpl(){
        return impl;
    }

    public Class<T> getImplClass(){
        return implementClass;
    }
}
