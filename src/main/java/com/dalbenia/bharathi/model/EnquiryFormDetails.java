/*
 * Bundles nine lookup lists from one JSON response as decoded by Gson, one per @SerializedName
 * key. The lists are held side by side. Nothing in this class links entries of one list to
 * another, such as states to countries. Callers read them through getters and may swap any of them
 * through setters.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnquiryFormDetails {
    /**
     * Every list starts null and stays null when its key is missing from the JSON, so callers must
     * check before iterating.
     */
    @Expose
    @SerializedName("Branches")
    private List<BranchesModelClass> branches = null;
    @Expose
    @SerializedName("AcademicYears")
    private List<AcademicYearModelClass> academicYears = null;
    @Expose
    @SerializedName("Countries")
    private List<Country> countries = null;
    @Expose
    @SerializedName("States")
    private List<State> states = null;
    @Expose
    @SerializedName("Cities")
    private List<City> cities = null;
    @Expose
    @SerializedName("MotherTongues")
    private List<MotherTongue> motherTongues = null;
    @Expose
    @SerializedName("Religions")
    private List<Religion> religions = null;
    @Expose
    @SerializedName("Nationalities")
    private List<Nationality> nationalities = null;
    @Expose
    @SerializedName("QueryContactSources")
    private List<QueryContactSource> queryContactSources = null;



    public EnquiryFormDetails() {
    }

    /**
     * Takes cities last, after queryContactSources, which differs from the field order; pass
     * arguments by this signature, not by the field layout.
     */
    public EnquiryFormDetails( List<BranchesModelClass> branches, List<AcademicYearModelClass> academicYears, List<Country> countries, List<State> states, List<MotherTongue> motherTongues, List<Religion> religions, List<Nationality> nationalities, List<QueryContactSource> queryContactSources,List<City> cities) {
        // Each list reference is stored as passed, with no copy and no null check.
        this.branches = branches;
        this.academicYears = academicYears;
        this.countries = countries;
        this.states = states;
        this.motherTongues = motherTongues;
        this.religions = religions;
        this.nationalities = nationalities;
        this.queryContactSources = queryContactSources;
        this.cities = cities;
    }

    public List<BranchesModelClass> getBranches() {
        return branches;
    }

    public void setBranches(List<BranchesModelClass> branches) {
        this.branches = branches;
    }

    public List<AcademicYearModelClass> getAcademicYears() {
        return academicYears;
    }

    public void setAcademicYears(List<AcademicYearModelClass> academicYears) {
        this.academicYears = academicYears;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public List<State> getStates() {
        return states;
    }

    /**
     * Replaces the states list wholesale and leaves the other lists untouched.
     */
    public void setStates(List<State> states) {
        this.states = states;
    }

    public List<MotherTongue> getMotherTongues() {
        return motherTongues;
    }

    public void setMotherTongues(List<MotherTongue> motherTongues) {
        this.motherTongues = motherTongues;
    }

    public List<Religion> getReligions() {
        return religions;
    }

    public void setReligions(List<Religion> religions) {
        this.religions = religions;
    }

    public List<Nationality> getNationalities() {
        return nationalities;
    }

    public void setNationalities(List<Nationality> nationalities) {
        this.nationalities = nationalities;
    }

    public List<QueryContactSource> getQueryContactSources() {
        return queryContactSources;
    }

    public void setQueryContactSources(List<QueryContactSource> queryContactSources) {
        this.queryContactSources = queryContactSources;
    }

    /**
     * Returns the stored list reference itself, so edits made by a caller change this object's
     * data.
     */
    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

}
