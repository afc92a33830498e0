package com.garbeto.virtualpersonalassistant;

/**
 * Wallet category type row. setupWallets makes one wallet from each.
 */
public class WalletType {
    int Id;
    String Name;

    public WalletType() {

    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
