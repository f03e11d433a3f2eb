/*
 * Holds a city as an id and name pair with plain getters and setters; toString returns only the
 * name, and equality needs both the name and the id to match.
 */
package com.synerex.dailyprayer.model;

public class Kota {
    private String kota_id;
    private String kokab_nama;

    public String getKota_id(){
        return kota_id;
    }
    public void setKota_id(String Kota_id){
        this.kota_id = Kota_id;
    }
    public String getKokab_nama(){
        return kokab_nama;
    }
    public void setKokab_nama(String Kokab_nama){
        this.kokab_nama = Kokab_nama;
    }

    @Override
    public String toString() {
        return kokab_nama;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a Kota, null included, is unequal; for a Kota, a differing name
        // or a differing id gives false.
        if(obj instanceof Kota) {

            Kota citem = (Kota)obj;
            if(citem.getKokab_nama().equals(kokab_nama) && citem.getKota_id().equals(kota_id)) return true;
        }
        return false;
    }

}
