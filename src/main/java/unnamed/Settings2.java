package unnamed; public class Settings2 {}
