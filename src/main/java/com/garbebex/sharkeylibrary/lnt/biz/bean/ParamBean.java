/*
 * Collects parameters in a TreeMap, so iteration is in ascending key order; toFormatStr and
 * PacketUtils.genRequestSign both rely on that to build repeatable strings.
 */
package com.garbebex.sharkeylibrary.lnt.biz.bean;

import java.util.Map;
import java.util.TreeMap;

public class ParamBean {
    private TreeMap<String,String> paraMap = new TreeMap<String,String>();

    public void addPara(String paraName, String paraValue){
        // Values are trimmed and null becomes "", so a stored value is never null.
        String value = (paraValue != null)?paraValue.trim():"";
        paraMap.put(paraName, value);
    }

    public TreeMap<String, String> getParaMap() {
        return paraMap;
    }

    public void setParaMap(TreeMap<String,String> paramap){
        this.paraMap = paramap;
    }

    public String toFormatStr(){
        StringBuffer sb = new StringBuffer();
        for(Map.Entry<String, String> entry : paraMap.entrySet()){
            String paramName = entry.getKey();
            sb.append(paramName+"="+entry.getValue()+"&");
        }
        // Drops the trailing "&". With an empty map lastIndexOf returns -1 and substring throws,
        // so at least one parameter must be added first.
        return sb.substring(0,sb.lastIndexOf("&"));
    }

}
