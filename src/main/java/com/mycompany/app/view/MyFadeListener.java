package com.mycompany.app.view;

public interface MyFadeListener {
}
