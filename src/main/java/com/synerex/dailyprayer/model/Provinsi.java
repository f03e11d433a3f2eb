/*
 * Holds a province as an id and name pair with plain getters and setters; toString gives the name
 * alone, and two provinces are equal only when both name and id match.
 */
package com.synerex.dailyprayer.model;

public class Provinsi {
    private String provinsi_id;
    private String provinsi_nama;

    public String getProvinsi_id(){
        return provinsi_id;
    }
    public void setProvinsi_id(String provinsi_id){
        this.provinsi_id = provinsi_id;
    }
    public String getProvinsi_nama(){
        return provinsi_nama;
    }
    public void setProvinsi_nama(String provinsi_nama){
        this.provinsi_nama = provinsi_nama;
    }

    /**
     * Any code that prints or concatenates a Provinsi shows just the province name, never its id.
     */
    @Override
    public String toString() {
        return provinsi_nama;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Provinsi) {

            Provinsi citem = (Provinsi)obj;
            if(citem.getProvinsi_nama().equals(provinsi_nama) && citem.getProvinsi_id().equals(provinsi_id)) return true;
        }
        return false;
    }

}
