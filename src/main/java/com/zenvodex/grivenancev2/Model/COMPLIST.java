/*
 * Holds nineteen independent String values, one per named field, each read and written through a
 * matching getter and setter. Nothing relates the fields to each other or validates or converts
 * them, and each stays null until its setter runs. ComplaintGroupList keeps these objects in its
 * COMPLIST list. This class has no toString override, so ComplaintGroupList.toString shows each
 * element as the default class-name-and-hash text rather than its values.
 */
package com.zenvodex.grivenancev2.Model;

/**
 * ComplaintGroupList also has a list field named COMPLIST. Inside that class the simple name
 * COMPLIST in a type position still resolves to this class, because Java keeps type names and
 * field names apart.
 */
public class COMPLIST {
    private String Pot_hole_fill_up_Repairs_to_the_damaged_surface;
    private String Obstruction_of_Trees;
    private String Covering_of_Man_holes_of_SWD;
    private String Non_Burning_ofStreet_Lights;
    private String Stagnation_of_Water;
    private String Electric_Shock_due_to_street_light;
    private String Obstruction_of_water_flow;
    private String Unauthorised_tree_cutting;
    private String New_Drain_Construction;
    private String Mosquito_Menace;
    private String Disposal_of_removed_silt_on_the_road;
    private String Illegal_draining_of_sewage_to_SWD_Open_site;
    private String Desilting_of_Drain;
    private String Desilting_of_Canal;
    private String Formation_of_New_Road;
    private String Removal_of_fallen_trees;
    private String Repairs_to_the_SWD;
    private String Relaying_of_New_Road;
    private String Public_Health_Dengue_Malaria_Gastro_enteritis;

    /**
     * Each getter returns the stored reference as is. A value never set comes back null, so
     * callers that display or parse it must handle null.
     */
    public String getPot_hole_fill_up_Repairs_to_the_damaged_surface ()
    {
        return Pot_hole_fill_up_Repairs_to_the_damaged_surface;
    }

    /**
     * Each setter overwrites the previous value unconditionally, including with null or an empty
     * string. There is no trimming or format check.
     */
    public void setPot_hole_fill_up_Repairs_to_the_damaged_surface (String Pot_hole_fill_up_Repairs_to_the_damaged_surface)
    {
        this.Pot_hole_fill_up_Repairs_to_the_damaged_surface = Pot_hole_fill_up_Repairs_to_the_damaged_surface;
    }

    public String getObstruction_of_Trees ()
    {
        return Obstruction_of_Trees;
    }

    public void setObstruction_of_Trees (String Obstruction_of_Trees)
    {
        this.Obstruction_of_Trees = Obstruction_of_Trees;
    }

    public String getCovering_of_Man_holes_of_SWD ()
    {
        return Covering_of_Man_holes_of_SWD;
    }

    public void setCovering_of_Man_holes_of_SWD (String Covering_of_Man_holes_of_SWD)
    {
        this.Covering_of_Man_holes_of_SWD = Covering_of_Man_holes_of_SWD;
    }

    /**
     * Accessor names copy the field spelling exactly, here ofStreet with no underscore, so code
     * that calls this pair by name must match that spelling.
     */
    public String getNon_Burning_ofStreet_Lights ()
    {
        return Non_Burning_ofStreet_Lights;
    }

    public void setNon_Burning_ofStreet_Lights (String Non_Burning_ofStreet_Lights)
    {
        this.Non_Burning_ofStreet_Lights = Non_Burning_ofStreet_Lights;
    }

    public String getStagnation_of_Water ()
    {
        return Stagnation_of_Water;
    }

    public void setStagnation_of_Water (String Stagnation_of_Water)
    {
        this.Stagnation_of_Water = Stagnation_of_Water;
    }

    public String getElectric_Shock_due_to_street_light ()
    {
        return Electric_Shock_due_to_street_light;
    }

    public void setElectric_Shock_due_to_street_light (String Electric_Shock_due_to_street_light)
    {
        this.Electric_Shock_due_to_street_light = Electric_Shock_due_to_street_light;
    }

    public String getObstruction_of_water_flow ()
    {
        return Obstruction_of_water_flow;
    }

    public void setObstruction_of_water_flow (String Obstruction_of_water_flow)
    {
        this.Obstruction_of_water_flow = Obstruction_of_water_flow;
    }

    public String getUnauthorised_tree_cutting ()
    {
        return Unauthorised_tree_cutting;
    }

    public void setUnauthorised_tree_cutting (String Unauthorised_tree_cutting)
    {
        this.Unauthorised_tree_cutting = Unauthorised_tree_cutting;
    }

    public String getNew_Drain_Construction ()
    {
        return New_Drain_Construction;
    }

    public void setNew_Drain_Construction (String New_Drain_Construction)
    {
        this.New_Drain_Construction = New_Drain_Construction;
    }

    public String getMosquito_Menace ()
    {
        return Mosquito_Menace;
    }

    public void setMosquito_Menace (String Mosquito_Menace)
    {
        this.Mosquito_Menace = Mosquito_Menace;
    }

    public String getDisposal_of_removed_silt_on_the_road ()
    {
        return Disposal_of_removed_silt_on_the_road;
    }

    public void setDisposal_of_removed_silt_on_the_road (String Disposal_of_removed_silt_on_the_road)
    {
        this.Disposal_of_removed_silt_on_the_road = Disposal_of_removed_silt_on_the_road;
    }

    public String getIllegal_draining_of_sewage_to_SWD_Open_site ()
    {
        return Illegal_draining_of_sewage_to_SWD_Open_site;
    }

    public void setIllegal_draining_of_sewage_to_SWD_Open_site (String Illegal_draining_of_sewage_to_SWD_Open_site)
    {
        this.Illegal_draining_of_sewage_to_SWD_Open_site = Illegal_draining_of_sewage_to_SWD_Open_site;
    }

    /**
     * Desilting_of_Drain and Desilting_of_Canal are separate fields, and setting one does not
     * touch the other.
     */
    public String getDesilting_of_Drain ()
    {
        return Desilting_of_Drain;
    }

    public void setDesilting_of_Drain (String Desilting_of_Drain)
    {
        this.Desilting_of_Drain = Desilting_of_Drain;
    }

    public String getDesilting_of_Canal ()
    {
        return Desilting_of_Canal;
    }

    public void setDesilting_of_Canal (String Desilting_of_Canal)
    {
        this.Desilting_of_Canal = Desilting_of_Canal;
    }

    public String getFormation_of_New_Road ()
    {
        return Formation_of_New_Road;
    }

    public void setFormation_of_New_Road (String Formation_of_New_Road)
    {
        this.Formation_of_New_Road = Formation_of_New_Road;
    }

    public String getRemoval_of_fallen_trees ()
    {
        return Removal_of_fallen_trees;
    }

    public void setRemoval_of_fallen_trees (String Removal_of_fallen_trees)
    {
        this.Removal_of_fallen_trees = Removal_of_fallen_trees;
    }

    public String getRepairs_to_the_SWD ()
    {
        return Repairs_to_the_SWD;
    }

    public void setRepairs_to_the_SWD (String Repairs_to_the_SWD)
    {
        this.Repairs_to_the_SWD = Repairs_to_the_SWD;
    }

    public String getRelaying_of_New_Road ()
    {
        return Relaying_of_New_Road;
    }

    public void setRelaying_of_New_Road (String Relaying_of_New_Road)
    {
        this.Relaying_of_New_Road = Relaying_of_New_Road;
    }

    /**
     * This is the last of the nineteen pairs. Adding a value means adding a field plus a getter
     * and setter in the same pattern, because no map or collection holds them.
     */
    public String getPublic_Health_Dengue_Malaria_Gastro_enteritis ()
    {
        return Public_Health_Dengue_Malaria_Gastro_enteritis;
    }

    public void setPublic_Health_Dengue_Malaria_Gastro_enteritis (String Public_Health_Dengue_Malaria_Gastro_enteritis)
    {
        this.Public_Health_Dengue_Malaria_Gastro_enteritis = Public_Health_Dengue_Malaria_Gastro_enteritis;
    }

}
