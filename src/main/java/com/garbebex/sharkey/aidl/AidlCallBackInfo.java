package com.garbebex.sharkey.aidl;

/**
 * One client app bound to ExternalService and the binder it was given.
 */
public class AidlCallBackInfo {
    private String clientPackageName;
    private AidlInterfacePro aidlInterfacePro;

    public String getClientPackageName() {
        return clientPackageName;
    }

    public void setClientPackageName(String clientPackageName) {
        this.clientPackageName = clientPackageName;
    }

    public AidlInterfacePro getAidlInterfacePro() {
        return aidlInterfacePro;
    }

    public void setAidlInterfacePro(AidlInterfacePro aidlInterfacePro) {
        this.aidlInterfacePro = aidlInterfacePro;
    }
}
