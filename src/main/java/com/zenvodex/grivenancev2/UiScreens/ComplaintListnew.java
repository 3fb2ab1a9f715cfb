package com.zenvodex.grivenancev2.UiScreens;

import com.google.gson.annotations.SerializedName;

public class ComplaintListnew {
    /**
     * A key must match the JSON text exactly, including case and punctuation. A key with no match
     * leaves its field null after deserialisation.
     */
    @SerializedName("Stagnation of Water")
    public String StagnationofWater;
    @SerializedName("Non Burning of Street Lights")
    public String NonBurningofStreetLights;
    @SerializedName("Removal of fallen trees")
    public String Removaloffallentrees;
    @SerializedName("Obstruction of water flow")
    public String Obstructionofwaterflow;
    @SerializedName("Obstruction of Trees")
    public String ObstructionofTrees;
    @SerializedName("Pot hole fill up/Repairs to the damaged surface")
    public String PotholefillupRepairstothedamagedsurface;
    @SerializedName("Desilting of Drain")
    public String DesiltingofDrain;
    @SerializedName("Desilting of Canal")
    public String DesiltingofCanal;
    @SerializedName("Repairs to the SWD")
    public String RepairstotheSWD;
    @SerializedName("Covering of Man holes of SWD")
    public String CoveringofManholesofSWD;
    @SerializedName("Disposal of removed silt on the road")
    public String Disposalofremovedsiltontheroad;
    @SerializedName("Unauthorised tree cutting")
    public String Unauthorisedtreecutting;
    @SerializedName("Mosquito Menace")
    public String MosquitoMenace;

    /**
     * The slashes and the hyphen are part of the key and must stay verbatim.
     */
    @SerializedName("Public Health/Dengue/Malaria/Gastro-enteritis")
    public String PublicHealthDengueMalariaGastroenteritis;
    @SerializedName("Electric Shock due to street light")
    public String ElectricShockduetostreetlight;
    @SerializedName("Illegal draining of sewage to SWD/Open site")
    public String IllegaldrainingofsewagetoSWDOpensite;

    @SerializedName("Relaying of New Road")
    public String RelayingofNewRoad;
    @SerializedName("Formation of New Road")
    public String FormationofNewRoad;
    @SerializedName("New Drain Construction")
    public String NewDrainConstruction;

    /**
     * Takes all nineteen strings by position, in field declaration order. Swapping two arguments
     * still compiles and silently stores values under the wrong category.
     */
    public ComplaintListnew(String stagnationOfWater,   //Stagnation of Water
                            String nonBurningOfStreetLights,    //Non Burning of Street Lights
                            String removalOfFallenTrees,    //Removal of fallen trees
                            String obstructionOfWaterFlow,  //Obstruction of water flow
                            String obstructionOfTrees,  //Obstruction of Trees
                            String potholeFillUpRepairs,    //Pot hole fill up/Repairs to the damaged surface
                            String desiltingOfDrain,    //Desilting of Drain
                            String desiltingOfCanal,    //Desilting of Canal
                            String repairsToTheSWD,     //Repairs to the SWD
                            String coveringOfManholesOfSWD,     //Covering of Man holes of SWD
                            String disposalOfRemovedSilt,   //Disposal of removed silt on the road
                            String unauthorisedTreeCutting,   //Unauthorised tree cutting
                            String mosquitoMenace,   //Mosquito Menace
                            String publicHealth, //Public Health/Dengue/Malaria/Gastro-enteritis
                            String electricShockDueToStreetLight,    //Electric Shock due to street light
                            String  illegalDrainingOfSewage,    //Illegal draining of sewage to SWD/Open site
                            String relayingOfNewRoad,   //Relaying of New Road
                            String formationOfNewRoad,    //Formation of New Road
                            String newDrainConstruction     //New Drain Construction
                            ){
        this.StagnationofWater=stagnationOfWater;   //Stagnation of Water
        this.NonBurningofStreetLights=nonBurningOfStreetLights; //Non Burning of Street Lights
        this.Removaloffallentrees=removalOfFallenTrees; //Removal of fallen trees
        this.Obstructionofwaterflow=obstructionOfWaterFlow; //Obstruction of water flow
        this.ObstructionofTrees=obstructionOfTrees; //Obstruction of Trees
        this.PotholefillupRepairstothedamagedsurface=potholeFillUpRepairs;  //Pot hole fill up/Repairs to the damaged surface
        this.DesiltingofDrain=desiltingOfDrain; //Desilting of Drain
        this.DesiltingofCanal=desiltingOfCanal; //Desilting of Canal
        this.RepairstotheSWD=repairsToTheSWD;   //Repairs to the SWD
        this.CoveringofManholesofSWD=coveringOfManholesOfSWD;   //Covering of Man holes of SWD
        this.Disposalofremovedsiltontheroad=disposalOfRemovedSilt;  //Disposal of removed silt on the road
        this.Unauthorisedtreecutting=unauthorisedTreeCutting;       //Unauthorised tree cutting
        this.MosquitoMenace=mosquitoMenace;     //Mosquito Menace
        this.PublicHealthDengueMalariaGastroenteritis=publicHealth; //Public Health/Dengue/Malaria/Gastro-enteritis
        this.ElectricShockduetostreetlight=electricShockDueToStreetLight;   //Electric Shock due to street light
        this.IllegaldrainingofsewagetoSWDOpensite=illegalDrainingOfSewage; //Illegal draining of sewage to SWD/Open site

        this.RelayingofNewRoad=relayingOfNewRoad;   // Relaying of New Road
        this.FormationofNewRoad=formationOfNewRoad; //Formation of New Road
        this.NewDrainConstruction=newDrainConstruction; //New Drain Construction

    }
}
