/*
 * Holds one device type's display name and id, with equality and hashing based on the id alone.
 */
package com.mireno.game.merchant.machine.detail.typeSelect;

public class MachineTypeSelectBean {

    private String name;

    private int id;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The name is ignored, so two beans with id 5 and different names are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MachineTypeSelectBean that = (MachineTypeSelectBean) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Returning the id keeps the hash consistent with equals, since equal beans always share
        // an id.
        return id;
    }

    @Override
    public String toString() {
        return "MachineTypeSelectBean{" +
                "name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
