package com.calsalio.clife.model.user;

public class FamilyModel {
}
