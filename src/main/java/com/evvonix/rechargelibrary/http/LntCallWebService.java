/*
 * Performs one SOAP 1.1 call to the recharge web service and returns the first property of the
 * reply as text, or null. Every setting comes from a string resource looked up by name, and the
 * lntsdk_debug value chooses between the test and non-test namespace, endpoint, pid and secret.
 * The parameter map is turned into JSON and Base64-encoded. That result is wrapped with the pid,
 * secret and function code into a second JSON string, which is sent as the single arg0 property.
 */
package com.evvonix.rechargelibrary.http;

import android.content.Context;
import android.util.Log;

import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.JsonUtil;

import java.util.HashMap;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LntCallWebService {

    public static String callWebService(Context context, String funcCode, HashMap<String, Object> mparam, int timeout) {
        // Integer.parseInt throws NumberFormatException if the lntsdk_debug resource is not a
        // whole number. A value of 0 picks every *_test resource below, and any other value picks
        // the non-test ones.
        int debugCode = Integer.parseInt(context.getResources().getString(CPResourceUtil.getStringId(context, "lntsdk_debug")));
        int nameSpaceCode = CPResourceUtil.getStringId(context, debugCode == 0 ? "lntsdk_name_space_test" : "lntsdk_name_space");
        String nameSpace = context.getResources().getString(nameSpaceCode);
        int endPortCode = CPResourceUtil.getStringId(context, debugCode == 0 ? "lntsdk_wsdl_test" : "lntsdk_wsdl");
        String endPort = context.getResources().getString(endPortCode);
        int pidCode = CPResourceUtil.getStringId(context, debugCode == 0 ? "lntsdk_pid_test" : "lntsdk_pid");
        String pidString = context.getResources().getString(pidCode);
        int secretCode = CPResourceUtil.getStringId(context, debugCode == 0 ? "lntsdk_secret_test" : "lntsdk_secret");
        String secretString = context.getResources().getString(secretCode);
        int getMessageCode = CPResourceUtil.getStringId(context, "lntsdk_method_get_message");
        String methodName = context.getResources().getString(getMessageCode);
        // Only the non-test endpoint gets the method name added as a path segment, so an endpoint
        // .../ws with method M becomes .../ws/M.
        if (debugCode != 0) {
            endPort = endPort + "/" + methodName;
        }

        // The setting sharkey.server (as for the app's other servers) takes the place of the
        // address's scheme://host:port.
        String server = System.getProperty("sharkey.server");
        if (server != null) {
            endPort = endPort.replaceFirst("^\\w+://[^/]+", server);
        }
        Log.i("LNT", "CallWebService endPort = " + endPort);
        SoapObject soapRequest = new SoapObject(nameSpace, methodName);
        String jsonBody = JsonUtil.getBodyJson(mparam);
        String base64Body = "";

        // A null body JSON here, or a null request JSON below, ends the call with null before any
        // network use.
        if(jsonBody == null){
            return null;
        }
        // getBytes() encodes the JSON with the platform default charset.
        base64Body = Base64.encode(jsonBody.getBytes());

        String httpClientJson = JsonUtil.createRequestJson(pidString, secretString, funcCode, base64Body);
        if(httpClientJson == null){
            return null;
        }

        soapRequest.addProperty("arg0", httpClientJson);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapRequest;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(soapRequest);
        HttpTransportSE ht = new HttpTransportSE(endPort,timeout);
        // A timeout of zero or less uses the transport constructor that takes no timeout.
        if(timeout > 0){
            ht = new HttpTransportSE(endPort,timeout);
        }else{
            ht = new HttpTransportSE(endPort);
        }
        try {
            // The SOAP action is passed as null. Any exception here is printed and the method
            // returns null, including a failed cast when bodyIn is not a SoapObject and a reply
            // with no properties.
            ht.call(null, envelope);
            SoapObject response = (SoapObject) envelope.bodyIn;
            //Get the first property and ignore the rest
            String result = response.getProperty(0).toString();//获得webService方法的返回结果。
            Log.i("NFC", "LntCallWebService result = " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
