package com.mycompany.app.dialog;

public class DialogDownPage {
}
