package com.mycompany.app.view;

public class MyStatusRelative {
}
