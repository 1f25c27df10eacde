// Stand-in for a Minecraft shader include: tuning values shared by the post programs.
#define INVERT_STRENGTH 1.0
#define LEVELS 256
