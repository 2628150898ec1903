package com.mycompany.app.web;

public class WebClean {
}
