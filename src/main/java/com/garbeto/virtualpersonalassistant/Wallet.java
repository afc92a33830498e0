/*
 * Plain record for one wallet category: its database id, display name and a type id that
 * WalletActivity maps to the screen it opens. The no-argument constructor leaves ID and TypeId at
 * 0 and the name null.
 */
package com.garbeto.virtualpersonalassistant;

public class Wallet {
    int ID;
    String WalletName;
    int TypeId;

    public Wallet() {

    }

    public Wallet(String walletName, int typeId) {
        WalletName = walletName;
        TypeId = typeId;
    }

    public Wallet(int id, String walletName, int typeId) {
        ID = id;
        WalletName = walletName;
        TypeId = typeId;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getWalletName() {
        return WalletName;
    }

    public void setWalletName(String walletName) {
        WalletName = walletName;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }
}
