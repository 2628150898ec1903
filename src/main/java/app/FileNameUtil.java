package app;

public class FileNameUtil {
}
