package com.zenvodex.grivenancev2.Model;

/**
 * Stands in for the project's Model.VolunteerIndividual, which the first commit uses but does not
 * hold. The volunteer screens only declare a field of this type; no member of it is used.
 */
public class VolunteerIndividual {
}
