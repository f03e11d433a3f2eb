package com.synerex.dailyprayer.model;

public class Provinsi {
    private String provinsi_id;
    private String provinsi_nama;

    public String getProvinsi_id(){
        return provinsi_id;
    }
    /**
     * Whatever the parameter is called, this sets provinsi_id.
     */
    public void setProvinsi_id(String Kota_id){
        this.provinsi_id = Kota_id;
    }
    public String getProvinsi_nama(){
        return provinsi_nama;
    }
    public void setProvinsi_nama(String Kokab_nama){
        this.provinsi_nama = Kokab_nama;
    }

    /**
     * String conversion yields only provinsi_nama; the id is left out.
     */
    @Override
    public String toString() {
        return provinsi_nama;
    }

    /**
     * Equal only when both name and id match; null or another type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Provinsi) {

            Provinsi citem = (Provinsi)obj;
            if(citem.getProvinsi_nama().equals(provinsi_nama) && citem.getProvinsi_id().equals(provinsi_id)) return true;
        }
        return false;
    }

}
